#!/usr/bin/env python3
"""Substituto (stand-in) do servidor da bolinha, para uso nesta máquina: não é o servidor real.

Serve as três rotas que o programa chama, com dados desta pasta:
  POST /api/auth/login   confere código e senha em contas.json e entrega um token novo;
  GET  /api/retiradas    exige "Authorization: Bearer <token entregue>"; relê retiradas.json a cada chamada;
  POST /api/auth/logout  esquece o token de quem chama.
Erros vêm como {"erro": "..."}. Escuta em 127.0.0.1, na porta de BOLINHA_PORTA (padrão 8765).
"""
import json
import os
import secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PASTA = os.path.dirname(os.path.abspath(__file__))
tokens = {}  # token -> código da conta


def ler(nome):
    with open(os.path.join(PASTA, nome), encoding="utf-8") as f:
        return json.load(f)


class Rotas(BaseHTTPRequestHandler):
    def responder(self, status, obj):
        corpo = json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(corpo)))
        self.end_headers()
        self.wfile.write(corpo)

    def token(self):
        a = self.headers.get("Authorization", "")
        return a[len("Bearer "):] if a.startswith("Bearer ") else ""

    def do_GET(self):
        if self.path != "/api/retiradas":
            return self.responder(404, {"erro": "Rota não encontrada."})
        if self.token() not in tokens:
            return self.responder(401, {"erro": "Sessão inválida. Entre de novo."})
        self.responder(200, {"retiradas": ler("retiradas.json")})

    def do_POST(self):
        try:
            corpo = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or b"{}")
        except ValueError:
            corpo = {}
        if self.path == "/api/auth/login":
            codigo, senha = str(corpo.get("codigo") or "").strip(), str(corpo.get("senha") or "")
            if not codigo or not senha:
                return self.responder(400, {"erro": "Informe o código e a senha."})
            conta = next((c for c in ler("contas.json") if c["codigo"] == codigo and c["senha"] == senha), None)
            if conta is None:
                return self.responder(401, {"erro": "Código ou senha incorretos."})
            t = secrets.token_urlsafe(24)
            tokens[t] = codigo
            return self.responder(200, {"token": t, **{k: conta.get(k, "") for k in ("nome", "mat", "perfil", "unidade")}})
        if self.path == "/api/auth/logout":
            tokens.pop(self.token(), None)
            return self.responder(200, {})
        self.responder(404, {"erro": "Rota não encontrada."})


if __name__ == "__main__":
    porta = int(os.environ.get("BOLINHA_PORTA", "8765"))
    print(f"substituto do servidor em http://127.0.0.1:{porta}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", porta), Rotas).serve_forever()
